/*
 * An unchecked exception that carries a bulletin and uses its formatted text as the message.
 */
package com.renrilin.pop.bulletin

import com.renrilin.pop.RenderContext

class BulletinException(
    val failure: Bulletin,
    renderContext: RenderContext = RenderContext.DEFAULT
) : RuntimeException(failure.format(renderContext))
