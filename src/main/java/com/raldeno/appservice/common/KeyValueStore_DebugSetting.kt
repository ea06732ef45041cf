/*
 * Exposes stored settings as extension properties on KeyValueStore, each backed by a
 * KeyValueStoreDelegate. customizeApiClient and enableApiClientCustomization are read-only. The
 * rest are read-write and use a delegate held in a private top-level value. Because each delegate
 * is a single top-level instance, every KeyValueStore receiver shares it.
 */
package com.raldeno.appservice.common

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.content.Environment

/**
 * Read-only, so this value can be read here but not assigned through this property.
 */
val KeyValueStore.customizeApiClient: String? by KeyValueStoreDelegate<String?>("")

val KeyValueStore.enableApiClientCustomization: Boolean? by KeyValueStoreDelegate<Boolean?>(false)

private val dragonEnvironmentDelegate = KeyValueStoreDelegate<String?>()
var KeyValueStore.dragonEnvironment by dragonEnvironmentDelegate

private val paymentEnvironmentDelegate = KeyValueStoreDelegate<String?>()
var KeyValueStore.paymentEnvironment by paymentEnvironmentDelegate

/**
 * The base that takes the place of the email host's scheme and host in a tracked email link.
 */
private val emailEnvironmentDelegate = KeyValueStoreDelegate<String?>()
var KeyValueStore.emailEnvironment by emailEnvironmentDelegate

/**
 * The environment settings mix two kinds: bwEnvironment and discoveryEnvironment hold an
 * Environment, while dragon, payment and email hold plain strings.
 */
private val bwEnvironmentDelegate = KeyValueStoreDelegate<Environment?>()
var KeyValueStore.bwEnvironment by bwEnvironmentDelegate

/**
 * Like enableApiClientCustomization, this delegate is built with an argument (false), while the
 * other read-write delegates here take none.
 */
private val enableMockServerDelegate = KeyValueStoreDelegate<Boolean?>(false)
var KeyValueStore.enableMockServer by enableMockServerDelegate

private val testCaseIdDelegate = KeyValueStoreDelegate<String?>()
var KeyValueStore.testCaseId by testCaseIdDelegate

private val discoveryEnvironmentDelegate = KeyValueStoreDelegate<Environment?>()
var KeyValueStore.discoveryEnvironment by discoveryEnvironmentDelegate
