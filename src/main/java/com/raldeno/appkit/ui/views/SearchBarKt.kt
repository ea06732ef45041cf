package com.raldeno.appkit.ui.views
