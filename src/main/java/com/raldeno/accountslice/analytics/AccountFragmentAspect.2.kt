package com.raldeno.accountslice.analytics
