package com.incors.toolbox.badges;

/* auxilary package access marker */

class AccessMarker {
    
 
}
