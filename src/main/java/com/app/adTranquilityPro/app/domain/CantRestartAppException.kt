/*
 * Wraps another throwable as the cause of an Exception subclass.
 */
package com.app.adTranquilityPro.app.domain

class CantRestartAppException(throwable: Throwable) : Exception(throwable)
