package com.raldeno.appkit.eventbus

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * A simple App EventBus.
 *
 * It supply sticky event function support
 */
object EventBus : CoroutineScope {

    /**
     * SupervisorJob keeps one failing subscriber coroutine from cancelling the others or the bus
     * scope itself.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Keyed by event class. Each set holds subscriber and dispatcher pairs. With no entry for a
     * class, posts to it do nothing.
     */
    private val eventMap = ConcurrentHashMap<KClass<*>, MutableSet<EventData>>()
    private val stickyEventMap = ConcurrentHashMap<KClass<*>, Any>()

    /**
     * Post a event with specific data.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> post(event: KClass<T>, block: (T) -> Unit) {
        // Each subscriber gets its own coroutine on its own dispatcher, so post returns before
        // handlers run and subscribers have no ordering.
        eventMap[event]?.forEach {
            launch(it.dispatcher) {
                block(it.subscriber as T)
            }
        }
    }

    /**
     * Register a subscriber to subscribe a event.
     *
     * @param event The target event descriptor.
     * @param subscriber The subscriber object.
     * @param dispatcher Where handle subscriber would be executed. default is [Dispatchers.Main]
     */
    fun <T : Any> register(
        event: KClass<T>,
        subscriber: T,
        dispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
        eventMap.computeIfAbsent(event) { ConcurrentHashMap.newKeySet<EventData>() }.apply {
            // Equal pairs collapse in the set. The same subscriber with a different dispatcher is
            // added as a second entry.
            add(EventData(subscriber, dispatcher))
        }
    }

    /**
     * Register a subscriber to subscribe a event with sticky event support.
     * if there is a sticky event available, it will be posted immediately.
     *
     * @param event The target event descriptor.
     * @param subscriber The subscriber object.
     * @param dispatcher Where handle subscriber would be executed. default is [Dispatchers.Main]
     */
    fun <T : Any> registerSticky(
        event: KClass<T>,
        subscriber: T,
        dispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
        // Registering first makes the new subscriber part of the post below.
        register(event, subscriber, dispatcher)

        stickyEventMap[event]?.also {
            post(event, it as T.() -> Unit)
        }
    }

    /**
     * Unregister subscriber from event bus.
     *
     * @param event The target event descriptor. if value passed is not null, only this event is affected.
     * if value passed is null, all events are affected.
     *
     * @param subscriber The subscriber to remove. if value passed is null, all subscribers of the affected
     * events are removed.
     */
    fun <T : Any> unregister(event: KClass<T>? = null, subscriber: T? = null) {
        // A named event with no registrations yields a null entry, hence the null-safe calls
        // below.
        val scope = if (event != null) {
            listOf(eventMap[event])
        } else {
            eventMap.values
        }

        // A null subscriber empties each affected set. Empty sets stay in the map.
        scope.forEach { list ->
            subscriber
                ?.let { list?.removeAll { data -> data.subscriber == subscriber } }
                ?: run { list?.clear() }
        }
    }
}
