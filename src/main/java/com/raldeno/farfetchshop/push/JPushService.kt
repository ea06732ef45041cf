/*
 * Subclasses the JPush SDK's JCommonService and adds no behaviour of its own.
 */
package com.raldeno.farfetchshop.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
