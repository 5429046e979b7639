/* Stand-in for the GameMaker runner's social extension base class (part of the engine, not served). */
package com.daltatix.beefactory;

public class RunnerSocial extends ExtensionBase
{
}
