/*
 * Maps each HeuristicType constant to a newly created AbstractHeuristic, whose calculate method
 * SlimNeighborJoining calls once per iteration to get the junction node id, or -1 to finish with
 * classic Neighbor-Joining.
 */
package tree.technique.snj.heuristic;

public class HeuristicFactory {
	public static enum HeuristicType { SIMULTANEOUS_DISTANCE, AVERAGE_DISTANCE, SIMULTANEOUS_DIVERGENCE, AVERAGE_DIVERGENCE, DIVERGENCE_VARIANCE, DIVERGENCE_EXTRACTION};
	
	/**
	 * Returns a new instance on every call; a null type throws NullPointerException at the first
	 * equals.
	 */
	public static AbstractHeuristic getInstance(HeuristicType type) {
		
		if (type.equals(HeuristicType.SIMULTANEOUS_DISTANCE)) { 
			return new SimultaneousDistance();
		} else if (type.equals(HeuristicType.AVERAGE_DISTANCE)) { 
			return new AverageDistance();
		} else if (type.equals(HeuristicType.SIMULTANEOUS_DIVERGENCE)) { 
			return new SimultaneousDivergence();
		} else if (type.equals(HeuristicType.AVERAGE_DIVERGENCE)) { 
			return new AverageDivergence();
		}else if (type.equals(HeuristicType.DIVERGENCE_VARIANCE)) { 
			return new DivergenceVariance();
		}else if (type.equals(HeuristicType.DIVERGENCE_EXTRACTION)) { 
			return new DivergenceExtraction();
		} else {
			return null;
		}
		
	}
}
