package com.raldeno.accountslice.repos
