package com.raldeno.accountslice.models
