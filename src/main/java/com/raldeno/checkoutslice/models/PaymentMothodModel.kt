package com.raldeno.checkoutslice.models
