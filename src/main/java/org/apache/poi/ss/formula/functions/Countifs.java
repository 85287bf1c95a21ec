/*
 * Evaluates a spreadsheet function that counts cell positions meeting the criteria of every
 * range/criteria pair. evaluate reads the arguments two at a time. It turns each range into an
 * area and each criteria into a predicate through Countif. It then ANDs the matches into a flag
 * array sized by the first range, and returns the number of flags still set.
 */
package org.apache.poi.ss.formula.functions;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

import org.apache.poi.ss.formula.OperationEvaluationContext;
import org.apache.poi.ss.formula.eval.AreaEval;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.eval.ValueEval;

/**
 * @Description : TODO 满足多重条件的单元格数量
 */
public class Countifs implements FreeRefFunction {
	/**
	 * Shared instance, so callers need not build a new evaluator.
	 */
	public static final FreeRefFunction instance = new Countifs();

	public Countifs() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public ValueEval evaluate(ValueEval[] args, OperationEvaluationContext ec) {
		ValueEval result = null;
		// Zero arguments, or an odd count that leaves a range without criteria, gives the
		// invalid-value error.
		if (args.length == 0 || args.length % 2 > 0) {
			result = ErrorEval.VALUE_INVALID;
		} else {
			boolean[] matched = null;
			int width = 0;
			int i = 0;
			while (i < args.length) {
				ValueEval firstcol = args[i];
				ValueEval secondcol = args[i + 1];
				i += 2;

				// A single-cell reference becomes a 1x1 area through offset(0,0,0,0), so every
				// range is read the same way.
				AreaEval range = firstcol instanceof RefEval ? ((RefEval) firstcol).offset(0, 0, 0, 0) : (AreaEval) firstcol;
				CountUtils.I_MatchPredicate criteria = Countif.createCriteriaPredicate(secondcol, ec.getRowIndex(), ec.getColumnIndex());
				if (matched == null) {
					width = range.getWidth();
					// Flags are row-major: for width 2, k=5 is row 2 (5/2), column 1 (5%2), both
					// zero-based.
					matched = new boolean[range.getHeight() * width];
					Arrays.fill(matched, true);
				} else if (range.getWidth() != width || range.getHeight() * width != matched.length) {
					// Ranges of different shapes have no common cell positions.
					return ErrorEval.VALUE_INVALID;
				}
				// A cell position counts only when the cell there meets its criteria in every range:
				// A1:A2 matching in row 1 and B1:B2 matching in row 2 give 0.
				for (int k = 0; k < matched.length; k++) {
					// A null predicate clears every flag, so the count becomes 0.
					matched[k] = matched[k] && criteria != null && criteria.matches(range.getRelativeValue(k / width, k % width));
				}

			}
			int count = 0;
			for (boolean m : matched) {
				if (m) {
					count++;
				}
			}
			result = new NumberEval(count);
		}
		return result;
	}

}
