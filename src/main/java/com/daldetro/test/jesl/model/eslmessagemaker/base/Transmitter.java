/*
 * Declares a package-private send method whose body is empty.
 */
package com.daldetro.test.jesl.model.eslmessagemaker.base;

public class Transmitter
{

  void send(){
  }

}
