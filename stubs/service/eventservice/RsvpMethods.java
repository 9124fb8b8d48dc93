/*
 * Part of the event-service STAND-IN (see EventService): the methods of one area.
 */
package eventservice;

class RsvpMethods {

	static void register(EventService s) {
	}
}
