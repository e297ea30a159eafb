// Stand-in for the animation library's byte writer type.
package com.github.penfeizhou.animation.io

interface c_2
