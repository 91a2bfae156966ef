/*
 * Pairs an order type with a payload whose class depends on the type; copyMe copies the fields, so
 * copies share the value.
 */
package peli;

public class Idea {
	public String type;
	public Object value;
	
	Idea()
	{
		type = "";
		value = null;
	}
	Idea(String t, Object v)
	{
		type = t;
		value = v;
	}
	
	public String toString()
	{
		if(type.equals("Wait"))
		{
			return type + ", " + value;
		}
		return type;
	}
	
	public Idea copyMe()
	{
		return new Idea(this.type, this.value);
	}
}
