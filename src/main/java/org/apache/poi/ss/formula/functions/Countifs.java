package org.apache.poi.ss.formula.functions;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.poi.ss.formula.OperationEvaluationContext;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.ValueEval;

/**
 * @Description : TODO 满足多重条件的单元格数量
 */
public class Countifs implements FreeRefFunction {
	public static final FreeRefFunction instance = new Countifs();

	public Countifs() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public ValueEval evaluate(ValueEval[] args, OperationEvaluationContext ec) {
		ValueEval result = null;
		// Arguments come in range/criteria pairs, so an empty or odd count yields #VALUE!.
		if (args.length == 0 || args.length % 2 > 0) {
			result = ErrorEval.VALUE_INVALID;
		} else {
			Double mincountif = null;
			int i = 0;
			// The even length checked above keeps args[i + 1] in bounds.
			while (i < args.length) {
				ValueEval firstcol = args[i];
				ValueEval secondcol = args[i + 1];
				i += 2;

				NumberEval countif = (NumberEval) new Countif().evaluate(new ValueEval[] { firstcol, secondcol },
						ec.getRowIndex(), ec.getColumnIndex());
				// The result is the smallest single-pair COUNTIF: pair counts 5 and 3 give 3.
				if (mincountif == null) {
					mincountif = countif.getNumberValue();
				} else {
					if (countif.getNumberValue() < mincountif) {
						mincountif = countif.getNumberValue();
					}
				}

			}
			result = new NumberEval(mincountif == null ? 0 : mincountif);
		}
		return result;
	}

}
