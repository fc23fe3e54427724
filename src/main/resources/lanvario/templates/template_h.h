<#assign module = name + instance>
<#assign guard = (prefix + module + "_H")?upper_case>
#ifndef ${guard}
#define ${guard}

<#list initializers as initializer>
void ${module}_${initializer.name}(void);
</#list>
<#list interrupts?values as interrupt>

/* called from the ${module} interrupt, written by the application */
void ${module}_${interrupt.function}(void);
</#list>

#endif
