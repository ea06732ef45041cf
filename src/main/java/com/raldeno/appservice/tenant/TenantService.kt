/*
 * Declares a tenant options path template and an empty service interface.
 */
package com.raldeno.appservice.tenant

const val TENANT_OPTION_PATH = "v1/tenants/{id}/options"

interface TenantService
