// Stand-in for the host workbench's API: the base of every plug-in.
package edu.cmu.side.plugin;

import java.awt.Component;
import java.io.Serializable;

import org.w3c.dom.Element;

public abstract class SIDEPlugin implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract boolean doValidation(StringBuffer msg);

	/** Shows the plug-in's settings in its configuration UI. */
	public abstract void memoryToUI();

	/** Takes the settings from the configuration UI. */
	public abstract void uiToMemory();

	/** Reads back the element that toXML wrote. */
	public abstract void fromXML(Element element) throws Exception;

	public abstract String toXML();

	protected abstract Component getConfigurationUIForSubclass();

	public Component getConfigurationUI() {
		memoryToUI();
		return getConfigurationUIForSubclass();
	}

	/** The plug-in's settings inside one element that names the plug-in class. */
	protected CharSequence wrapSIDEPluginOption(CharSequence option) {
		return "<plugin class=\"" + getClass().getName() + "\">" + option + "</plugin>";
	}
}
