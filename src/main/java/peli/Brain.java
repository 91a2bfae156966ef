package peli;

import java.util.ArrayList;

public class Brain {
	ArrayList<Idea> orders = new ArrayList<Idea>();
	private int next = 0;
	
	/**
	 * Hands out the orders in turn; after the last one it goes on from restartIndex.
	 */
	public Idea getNewOrder(int restartIndex)
	{
		if(orders.isEmpty())
		{
			return new Idea();
		}
		if(next >= orders.size())
		{
			next = restartIndex;
		}
		return orders.get(next++);
	}
	
	/**
	 * This brain's own order of the parent's order type, else the parent's order itself.
	 */
	public Idea getParentOrderMatch(Idea parentOrder)
	{
		for(Idea own : orders)
		{
			if(own.type == parentOrder.type)
			{
				return own;
			}
		}
		return parentOrder;
	}
}
