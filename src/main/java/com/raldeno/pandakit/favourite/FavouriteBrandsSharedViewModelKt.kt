package com.raldeno.pandakit.favourite
