package com.synono.net;

/**
 * A reply from the server, handed to an OnDataLoading listener.
 */
public interface BaseData {
	int getDatatype();

	int getResultCode();

	Object getBody();
}
