package com.sellevo.zengine.core;

/**
 * Base class for messages bodies. This class should be used when sending messages, and any particular type of message that could be sent should have a particular derived class from Message body.
 */
public class EngineMessageBody {

}
