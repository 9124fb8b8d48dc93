/*
 * Part of the event-service STAND-IN (see EventService): the methods of one area.
 */
package eventservice;

class CompanyMethods {

	static void register(EventService s) {
	}
}
