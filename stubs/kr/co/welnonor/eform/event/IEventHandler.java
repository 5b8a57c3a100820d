/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * The callback the viewer calls with an exit or a save result.
 */
package kr.co.welnonor.eform.event;

/**
 * Receives one kind of viewer event.
 *
 * @param <T> the event's arguments (ExitEventArgs or ResultEventArgs)
 */
public interface IEventHandler<T> {

    /**
     * Called on the main thread.
     *
     * @param sender the EFormToolkit that raised the event
     * @param e      the event's arguments
     */
    void eventReceived(Object sender, T e);
}
