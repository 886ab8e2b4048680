<h1>${title}</h1>
<#list items as item>${item_index + 1}. ${item}
</#list>