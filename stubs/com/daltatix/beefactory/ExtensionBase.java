/* Stand-in for the GameMaker runner's extension base class (part of the engine, not served). */
package com.daltatix.beefactory;

public class ExtensionBase
{
}
