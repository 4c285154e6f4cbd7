package com.quavovex.module.fund.bean

/** A private-bank product as /v4/products/current lists it; crType 1 is flexible, 2 fixed. */
class ProductCommandBeanV2 {
    @JvmField var coinSymbol = ""
    @JvmField var name = ""
    @JvmField var crType = 0
    /** The yearly rate, in percent. */
    @JvmField var rate = ""
    @JvmField var isCanApply = false
    @JvmField var isNoStarted = false
    @JvmField var isTimeAndOver = false
}

/** One coin's products, a group of the expandable product list. */
class ProductCoinBeanV2(var coinSymbol: String = "", var productList: List<ProductBeanV2> = emptyList())

/** A product inside a coin's group. */
class ProductBeanV2
