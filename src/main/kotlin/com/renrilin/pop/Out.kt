package com.renrilin.pop

//todo: can delete Yes and No if a lot of mapping functions call out to a method like
//      a variant on mapAll that is not lazy
sealed class Out<out YES, out NO>
