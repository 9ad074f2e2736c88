package game.golf.control.activity.pro.paypal;

import java.io.Serializable;

/**
 * The amount adjuster handed to PayPal with a payment (dynamic amount calculation is enabled);
 * it travels as an Intent extra. The amounts need no adjusting: there is no tax or shipping.
 */
public class AdjustAmounts implements Serializable
{
	private static final long serialVersionUID = 1L;
}
