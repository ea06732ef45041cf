package com.raldeno.productslice
