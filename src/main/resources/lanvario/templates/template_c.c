<#assign module = name + instance>
#include <xc.h>
#include "${prefix}${module?lower_case}.h"
<#list initializers as initializer>

<#if initializer.comment?has_content>
/* ${initializer.comment} */
</#if>
void ${module}_${initializer.name}(void)
{
<#list initializer.registers as register>
    ${register.name} = ${register.hex};
</#list>
<#list interrupts?values as interrupt>
    ${interrupt.flag} = 0;
    ${interrupt.enable} = 1;
</#list>
}
</#list>
<#list interrupts?values as interrupt>

void __attribute__((interrupt, no_auto_psv)) _${module}Interrupt(void)
{
    ${interrupt.flag} = 0;
    ${module}_${interrupt.function}();
}
</#list>
