/*
 * Contract for a class that sets up billing and returns it as an Object.
 */
package com.daltatix.beefactory;

public interface RunnerBillingInterface
{
     Object InitRunnerBilling();
}
