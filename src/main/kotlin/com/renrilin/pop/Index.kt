package com.renrilin.pop

//todo: I'd like to be able to put arbitrary values in here
// like calculated keys, concatenated value keys, complex things
sealed class Index
