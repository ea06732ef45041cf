/*
 * Declares an empty interface, BagRequest, which has no members.
 */
package com.raldeno.appservice.bag

interface BagRequest
