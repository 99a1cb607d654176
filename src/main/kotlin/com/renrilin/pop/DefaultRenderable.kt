package com.renrilin.pop

interface DefaultRenderable {
    val details: List<DefaultRenderable> get() = listOf()  //todo: implement better methods in extension point

    /**
     * RenderContext.DEFAULT passes itself in here, so nested values render through the same
     * context.
     */
    fun renderDefault(context: RenderContext = RenderContext.DEFAULT): String
}
