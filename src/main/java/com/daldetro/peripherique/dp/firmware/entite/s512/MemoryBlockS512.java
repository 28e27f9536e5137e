/*
 * A numbered memory block whose base address comes from its number at construction. Its data
 * address starts at 16384 and its in-block address at 0.
 */
package com.daldetro.peripherique.dp.firmware.entite.s512;

public class MemoryBlockS512
{

	public static final int BLOCK_LEN = 4;

	private int blockNumber;

	private int memoryBase;

	private int dataAddress;

	private int inBlockAddress;

	public MemoryBlockS512 (int blockNumber)
	{
		this.blockNumber = blockNumber;
		// Blocks 0 to 3 are laid out from 0, blocks 4 and 5 from 96 KiB, and blocks 6 and up from
		// 160 KiB, 16384 bytes apart. For example, block 5 gives 1*16384 + 98304 = 114688.
		if ( blockNumber < 4 )
		{
			this.memoryBase = blockNumber * 16384;
		}
		else if ( blockNumber < 6 )
		{
			this.memoryBase = ( blockNumber - 4 ) * 16384 + 96 * 1024;
		}
		else
		{
			this.memoryBase = ( blockNumber - 6 ) * 16384 + 160 * 1024;
		}
		dataAddress = 16384;
		inBlockAddress = 0;

	}

	public final int getBlockNumber ()
	{
		return blockNumber;
	}

	public final int getMemoryBase ()
	{
		return memoryBase;
	}

	public final int getDataAddress ()
	{
		return dataAddress;
	}

	public final int getInBlockAddress ()
	{
		return inBlockAddress;
	}

	/**
	 * This changes only the number. The memory base worked out in the constructor stays as it was.
	 */
	public void setBlockNumber ( int blockNumber )
	{
		this.blockNumber = blockNumber;
	}

	public void setMemoryBase ( int memoryBase )
	{
		this.memoryBase = memoryBase;
	}

	public void setDataAddress ( int dataAddress )
	{
		this.dataAddress = dataAddress;
	}

	public void setInBlockAddress ( int inBlockAddress )
	{
		this.inBlockAddress = inBlockAddress;
	}
}
