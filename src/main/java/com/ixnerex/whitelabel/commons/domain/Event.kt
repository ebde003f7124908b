package com.ixnerex.whitelabel.commons.domain

/** An event on the app's EventBus: a topic (matched ignoring case), an optional sub-topic and a name. */
data class Event(
    val topicName: String,
    val subTopicName: String? = null,
    val eventName: String
)
