/*
 * One firmware line as separate fields: line length, memory type, memory address, data and
 * checksum. The numbers are boxed Integers, so each stays null until its setter is called. Nothing
 * here checks them against each other.
 */
package com.daldetro.peripherique.dp.firmware.entite.s512;

public class ContentLineFirmwareS512
{ 

	private Integer lenghtLine;

	private Integer memoryType;

	private Integer memoryAddress;

	private String data;

	private Integer checksum;

	public Integer getLenghtLine ()
	{
		return lenghtLine;
	}

	public Integer getMemoryType ()
	{
		return memoryType;
	}

	public Integer getMemoryAddress ()
	{
		return memoryAddress;
	}

	public String getData ()
	{
		return data;
	}

	public void setLenghtLine ( Integer lenghtLine )
	{
		this.lenghtLine = lenghtLine;
	}

	public void setMemoryType ( Integer memoryType )
	{
		this.memoryType = memoryType;
	}

	public void setMemoryAddress ( Integer memoryAddress )
	{
		this.memoryAddress = memoryAddress;
	}

	public void setData ( String data )
	{
		this.data = data;
	}

	public Integer getChecksum ()
	{
		return checksum;
	}

	public void setChecksum ( Integer checksum )
	{
		this.checksum = checksum;
	}



}
