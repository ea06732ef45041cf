/*
 * Marker interface with no members, so implementing it adds no behaviour.
 */
package com.raldeno.bagslice.models

interface BagStickyHeader
