package com.raldeno.paymentsdk
