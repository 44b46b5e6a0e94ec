${stack.findValue("getText('report.title')")}
<#list amounts as x>
${numberFormatter.format(x)} ${numberFormatter.format(x, "0.0")}
</#list>
