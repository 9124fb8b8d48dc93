package com.galsanex.moozup.http;

/**
 * Receives the reply of a Task; myAgendaCheck is the flag the Task was started with.
 */
public interface AsyncTaskListener {

	public void onTaskComplete(String result, boolean myAgendaCheck);

}
