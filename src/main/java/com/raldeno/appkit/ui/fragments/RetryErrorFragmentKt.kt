package com.raldeno.appkit.ui.fragments
