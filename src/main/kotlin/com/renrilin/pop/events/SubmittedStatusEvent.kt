/*
 * Pairs status event data with metadata and, unlike aggregate events, carries no event id.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject

data class SubmittedStatusEvent<EVENT : StatusEventData>(
    override val data: EVENT,
    override val metadata: List<DomainObject>
) : SubmittedEvent<EVENT>(data, metadata)
