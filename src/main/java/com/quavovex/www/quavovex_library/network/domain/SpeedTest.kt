package com.quavovex.www.quavovex_library.network.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * One speed-test round: every candidate web and share domain is fetched at once, the first to answer
 * is kept by [DomainSpeedManager.testDomainSpeed], and the failures are reported when all are done;
 * it ends with the failing domains (";"-separated).
 */
internal suspend fun speedTestCoroutine(manager: DomainSpeedManager) = coroutineScope {
    val hosts = DynamicDomain.getWebUrlList()
    val shares = DynamicDomain.getShareUrlList()
    manager.fastWebDomain = ""
    manager.fastShareDomain = ""
    manager.hostsSize = hosts.size
    manager.sharesSize = shares.size
    (hosts.map { launch(Dispatchers.IO) { manager.testDomainSpeed(it, true) } } +
            shares.map { launch(Dispatchers.IO) { manager.testDomainSpeed(it, false) } }).joinAll()
    val failed = manager.urlSb.toString()
    if (failed.isNotEmpty()) manager.reportErrorInfo()
    failed
}

/** One round run to its end on the calling thread (the network tools screen's test); the failing domains. */
fun testSpeedNow(manager: DomainSpeedManager): String = runBlocking { speedTestCoroutine(manager) }
