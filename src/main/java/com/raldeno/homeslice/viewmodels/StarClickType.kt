package com.raldeno.homeslice.viewmodels

internal enum class StarClickType {
    Header, Card, CTA;
}
