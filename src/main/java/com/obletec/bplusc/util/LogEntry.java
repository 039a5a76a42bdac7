/*
 * Holds a log record's category, label and detail, with the category folded to "System" (any case)
 * or else "Service".
 */
package com.obletec.bplusc.util;

public class LogEntry
{
	public String category;
	public String label;
	public String detail;

	public LogEntry(String category, String label, String detail)
	{
		super();
		if ("System".equalsIgnoreCase(category))
		{
			this.category = "System";
		}
		else
		{
			this.category = "Service";
		}
		this.label = label;
		this.detail = detail;
	}

}
