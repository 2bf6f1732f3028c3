/*
 * Starts a suspending block directly on the caller's thread, in a plain form and a receiver form.
 * Each form first passes the completion through probeCoroutineCreated and runs the block with the
 * completion context's thread-local state installed. That state is restored in a finally before
 * the continuation is resumed with the value or the exception.
 */
@file:JvmName("b_2")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.h2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

// Runs the block in the current thread and resumes the completion unless the block suspended
fun <T> a(block: (Continuation<T>) -> Any?, completion: Continuation<T>) {
    val coroutine = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            block(coroutine)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // An exception thrown synchronously by the block goes to the completion here, and the
        // early return skips the normal resume.
        coroutine.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the block has taken the continuation and will resume it later, so
    // resuming here as well would resume it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(result as T)
    }
}

/**
 * Same as a, except the block also receives receiver as its first argument.
 */
fun <R, T> b(block: (R, Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>) {
    val coroutine = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            block(receiver, coroutine)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        coroutine.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(result as T)
    }
}
