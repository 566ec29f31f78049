package tree.technique.snj;

import distance.DistanceMatrix;

import graph.model.Edge;

import java.io.IOException;
import java.util.ArrayList;

import tree.basics.ContentTree;
import tree.basics.Tree;
import tree.technique.nj.NeighborJoining;
import tree.technique.snj.heuristic.HeuristicFactory;

/**
 * 
 * Classe que implementa a técnica Slim de construção de uma hierarquia de
 * clusters por Neighbor-Joining.
 * 
 */
public class SlimNeighborJoining {
	
	/**
	 * Matriz de distâncias dos elementos.
	 * 
	 */
	private DistanceMatrix dmat;
	
	/**
	 * Matriz de distâncias divergentes.
	 * 
	 */
	float [][] dmatDivergence;
	
	/**
	 * X do par de vizinhos com menor distância na dmatDivergence
	 * acaba sendo um filho da árvore em construção.
	 * 
	 */
	private int min_x;
	
	/**
	 * Y do par de vizinhos com menor distância na dmatDivergence
	 * acaba sendo um filho da árvore em construção.
	 * 
	 */
	private int min_y;
	
	/**
	 * Árvore em construção, fase final será a saída da classe.
	 * 
	 */
	private Tree tree_2;
	
	/**
	 * Número de clusters ainda não agrupados; inicia com um cluster por elemento.
	 * 
	 */
	private int numberClusters;
	
	private int it = 0;
	
	private long init;
	private long end;
	
	
	
	private long maxId;
	
	/**
	 * Cria a árvore inicial com um nó para cada elemento da matriz de distâncias.
	 * 
	 */
    public void load() {
    	
    	this.numberClusters = this.dmat.getElementCount();
		this.tree_2 = new Tree();
		this.tree_2.setType("Neighbor-Joinning");
		
		ArrayList ids = this.dmat.getIds();
		
		if (ids != null) {
			maxId = (Integer) ids.get(0);
        } else {
        	maxId = 0;
        }

		float cdatas[] = this.dmat.getClassData();
        
        // Nodes are added in matrix order, so a node's position in the tree is also its index in
        // the distance matrix; later steps rely on this.
        for (int i = 0; i < this.dmat.getElementCount(); i++) {
        	this.tree_2.addNode(new ContentTree((Integer)ids.get(i), Integer.toString(i), cdatas[i]));
        	// maxId ends as the largest id in the matrix.
        	if ((Integer) ids.get(i) > maxId) {
        		maxId = (Integer) ids.get(i);
        	}
        }
        
        this.numberClusters = this.dmat.getElementCount();
        
    }
    
    /**
     * Constrói o objeto instanciando a matriz de distâncias e carregando o processo.
     * 
     * @param dmat Matriz de distâncias dos elementos.
     */
	public SlimNeighborJoining(DistanceMatrix dmat) {
		this.dmat = dmat;
		load();
	}

	/**
     * Constrói o objeto a partir de um arquivo de distâncias dos elementos.
     * 
     * @param filename Nome do arquivo de onde os dados serão lidos
     * @throws IOException Exceção na leitura do arquivo
     */
	public SlimNeighborJoining(String filename) throws IOException {
		this.dmat = new DistanceMatrix(filename);
		this.load();
	}
	
	/**
	 * Repeatedly joins the closest parentless pair under the node picked by the heuristic. Each
	 * join takes two nodes out of the parentless pool, hence the decrement by two. A result of -1
	 * hands the remaining parentless nodes to classic Neighbor-Joining and ends the loop.
	 */
	public void createTree(HeuristicFactory.HeuristicType htype) throws CloneNotSupportedException, IOException {
		
		this.init = System.currentTimeMillis();

		DistanceMatrix dm = null;
		
		boolean flag = false;
		System.out.println("Iniciando...");
		do {
			System.out.println("Calculando divergencias - iteracao " + this.numberClusters + "...");
			float[] divergence   = calculateDivergence();
			
			System.out.println("Calculando newDistanceMatrix - iteracao " + this.numberClusters + "...");
			calculateNewDistanceMatrix(divergence);
			
			System.out.println("Calculando smallestValue - iteracao " + this.numberClusters + "...");
			// This must run before the heuristic, which reads the chosen pair and the criterion
			// matrix through getMinX, getMinY and getDmatDivergence.
			calculateSmallestValue();

			int idJunctionNode = HeuristicFactory.getInstance(htype).calculate(this);

			
			if (idJunctionNode != -1) {
				System.out.println("Setando JunctionNode - iteracao " + this.numberClusters + "...");
				setJunctionNode(idJunctionNode);
				this.numberClusters -= 2;
				this.it++;
			} else {
				// a heurística não achou nó de junção: termina com Neighbor-Joining clássico
				flag = true;
				dm = this.calculateValidDistanceMatrix();
				NeighborJoining nj = new NeighborJoining(this.tree_2, dm);
				nj.createTree(false);
				this.tree_2 = nj.getTree();
			}
			
		} while (this.numberClusters > 2 && !flag);
		
		// The root is only adjusted when the loop ended by count; after the fallback the tree
		// comes from NeighborJoining.
		if (!flag) {
			System.out.println("Acabou iteracoes, ajustando Root...");
			this.adjustRoot();
		}
		
		this.end = System.currentTimeMillis();
		long diff = this.end - this.init;
		System.out.println("- Tempo gasto -> " + (diff/1000f) + " segundos");
	}
	
	/**
	 * Sums, for each parentless node, its distances to every other parentless node; nodes with a
	 * parent keep 0. Indexed by tree position.
	 */
	private float[] calculateDivergence() {
		float divergence[] = new float[this.dmat.getElementCount()];

		for (int i = 0; i < this.tree_2.getSize(); i++) {
			if (this.tree_2.getNode(i).getParent() == null) {
				for (int j = i + 1; j < this.tree_2.getSize(); j++) {
					if (this.tree_2.getNode(j).getParent() == null) {
						if (i != j) {
							divergence[i] += this.dmat.getDistance(i, j);
							divergence[j] += this.dmat.getDistance(i, j);
						}
					}
				}
			}
		}
		return divergence;
	}
	
	/**
	 * Builds the lower-triangular criterion matrix where row i holds element i+1 against elements
	 * 0..i. Each entry is d(a,b) - (r_a + r_b)/(n-2), with n the full element count; d=5, r_a=10,
	 * r_b=14, n=6 gives 5 - 24/4 = -1.
	 */
	private void calculateNewDistanceMatrix(float[] divergence){
		float [][] newDmat = new float[this.dmat.getElementCount() - 1][];
    	for (int i = 0; i < newDmat.length; i++) {
    		 newDmat[i] = new float[i+1];
    		if (this.tree_2.getNode(i+1).getParent() == null) {
    			for (int j = 0; j < newDmat[i].length; j++) {
    				if (this.tree_2.getNode(j).getParent() == null) {
    					float distance1 = this.dmat.getDistance(i+1, j) - (((divergence[i+1] + divergence[j])) / (this.dmat.getElementCount()-2));
    					 newDmat[i][j] = distance1;
        			} else {
        				// Pairs with a node that already has a parent get Float.MAX_VALUE so the
        				// minimum search never picks them.
        				newDmat[i][j] = Float.MAX_VALUE;
        			}
        		}
    		} else {
    			for (int j = 0; j < newDmat[i].length; j++) {
    				  newDmat[i][j] = Float.MAX_VALUE;
    			}
    		}
    	}
    	
    	this.dmatDivergence = newDmat;
	}
	
	/**
	 * Ties keep the first entry in row order. If no entry is below Float.MAX_VALUE the pair ends
	 * as (0, 1).
	 */
	private void calculateSmallestValue() {
		this.min_x = 0;
		this.min_y = 0;
		float min_value = Float.MAX_VALUE;
		// achar o par de menor distância na matrix de divergencia
		for (int i = 0; i < this.dmatDivergence.length; i++) {
        	for (int j = 0; j < this.dmatDivergence[i].length; j++) {
        		if (this.dmatDivergence[i][j] < min_value) {
        			this.min_x = i;
        			this.min_y = j;
        			min_value = this.dmatDivergence[i][j];
        		}
        	}
		}

		// The entry is cleared using the raw row and column, before they are converted.
		this.dmatDivergence[this.min_x][this.min_y] = Float.MAX_VALUE;
		// Row i stands for element i+1 and column j is at most i: row 4, column 2 gives the pair
		// (5, 2); row 3, column 3 gives (3, 4).
		if (this.min_x > this.min_y) {
			this.min_x++;
		} else {
			this.min_y++;
		}
	}
	
	

	/**
	 * Retorna a distância entre dois elementos numa matriz de distâncias.
	 * As variáveis de entrada não precisam estar em ordem.
	 * 
	 * @param matrix Matriz de distâncias
	 * @param indexA índice do primeiro elemento
	 * @param indexB índice do segundo elemento
	 * @return Distancia entre os elementos
	 */
	public float getDistance(float[][] matrix, int indexA, int indexB) {
		// Same layout without the diagonal: the pair (2, 5) is read from matrix[4][2].
		if (indexA == indexB) return 0;
		
		if (indexA < indexB) {
			return matrix[indexB-1][indexA];
		} else {
			return matrix[indexA-1][indexB];
		}
	}
	
	/**
	 * Liga o par de menor distância (min_x, min_y) como filhos do nodo de junção.
	 * 
	 * @param id Identificador do nodo de junção.
	 */
	private void setJunctionNode(int id) {

		// The junction node is an existing tree node, so its position is also a matrix index for
		// the child distances below.
		ContentTree junctionNode = this.tree_2.getNodeById(id);

		ContentTree son1 = this.tree_2.getNode(this.min_x);
		ContentTree son2 = this.tree_2.getNode(this.min_y);

		ArrayList<ContentTree> children = new ArrayList<ContentTree>();
		children.add(son1);
		children.add(son2);
		junctionNode.setChildren(children);
		
		// The junction's level is one above its deeper child; equal levels use the second child's.
		if(son1.getNivelNo() > son2.getNivelNo()){
			junctionNode.setNivelNo(son1.getNivelNo() + 1);
		} else {
			junctionNode.setNivelNo(son2.getNivelNo() + 1);
		}
		
		float distSon1 = this.dmat.getDistance(this.tree_2.getNodePosition(junctionNode), this.min_x);
		float distSon2 = this.dmat.getDistance(this.tree_2.getNodePosition(junctionNode), this.min_y);
		
		ArrayList<Float> distChildren = new ArrayList<Float>();
		distChildren.add(distSon1);
		distChildren.add(distSon2);
		junctionNode.setDistChildren(distChildren);
		
		son1.setParent(junctionNode);
		son2.setParent(junctionNode);
		
		son1.setDistParent(distSon1);
		son2.setDistParent(distSon2);
		
		System.out.println("Setando raiz filho 1");
		son1.setRoot(junctionNode.getRoot());

		System.out.println("Setando raiz filho 2");
		son2.setRoot(junctionNode.getRoot());

		System.out.println("OK");
	}
	
	/**
	 * Copies the matrix restricted to parentless nodes, for the NeighborJoining fallback.
	 */
	private DistanceMatrix calculateValidDistanceMatrix() throws CloneNotSupportedException {
		
		
		DistanceMatrix d = (DistanceMatrix) this.dmat.clone();

		ArrayList ids = d.getIds();
		
		for (int i = 0; i < this.tree_2.getSize(); i++) {
			if (this.tree_2.getNode(i).getParent() != null) {
				// indexOf finds the id's position, and remove drops that position.
				ids.remove(ids.indexOf(this.tree_2.getNode(i).getId()));
			}
		}
		
		int numValids = ids.size();
		
		float[][] tempDmat = d.getDistmatrix();
		
		float[][] newDmat = new float[numValids - 1][];
    	for (int i = 0; i < newDmat.length; i++) {
    		 newDmat[i] = new float[i+1];
    	}
    	
    	
    	int l = 0;
    	int c = 0;
    	float minDistance = Float.MAX_VALUE;
    	float maxDistance = Float.MIN_VALUE;
    	// Walking the source triangle row by row keeps surviving pairs in order, so they fill the
    	// smaller triangle row by row: c advances along row l and wraps to the next, longer row.
    	for (int i = 0; i < tempDmat.length; i++) {
        	for (int j = 0; j < tempDmat[i].length; j++) {
        		if ((this.tree_2.getNode(i+1).getParent() == null) && (this.tree_2.getNode(j).getParent() == null)) {
    				newDmat[l][c] = tempDmat[i][j];
    				if (minDistance > tempDmat[i][j]) {minDistance = tempDmat[i][j];}
    				if (maxDistance < tempDmat[i][j]) {maxDistance = tempDmat[i][j];}
    				c++;
    				if (c >= (newDmat[l].length)) {
    					l++;
    					c = 0;
    				}
            	}
        	}
    	}
    	
    	d.setIds(ids);
    	d.setElementCount(ids.size());
    	d.setDistmatrix(newDmat);
    	d.setMinDistance(minDistance);
    	d.setMaxDistance(maxDistance);
    	
    	return d;
	}
	
	/**
	 * When exactly one parentless node is left it is made the root as a side effect.
	 */
	private int calculateNumberValids() {
		int ret = 0;
		int indice = 0;
		for (int i = 0; i < this.tree_2.getSize(); i++) {
			if (this.tree_2.getNode(i).getParent() == null) {
				indice = i;
				ret++;
			}
		}
		if (ret == 1) {
			this.tree_2.setRoot(this.tree_2.getNode(indice).getId());
		}
		return ret;
	}
	
	/**
	 * With two or more parentless nodes, links the first two as each other's parent at their
	 * matrix distance and roots the tree at the one with the higher level; ties keep the first.
	 */
	private void adjustRoot() {
		ContentTree node1 = null;
		ContentTree node2 = null;
		if (calculateNumberValids() != 1) {
			int maiorNivel = 0;
			for (int i = 0; i < this.tree_2.getSize(); i++) {
				if (this.tree_2.getNode(i).getParent() == null) {
					if (node1 == null) {
						node1 = this.tree_2.getNode(i);
						maiorNivel = i;
					} else {
						node2 = this.tree_2.getNode(i);
						if (node2.getNivelNo() > node1.getNivelNo()) {
							maiorNivel = i;
						}
						// Ends the scan after the second parentless node.
						i = this.tree_2.getSize();
					}
				}
			}
			
			float dist = this.dmat.getDistance(this.tree_2.getNodePosition(node1), this.tree_2.getNodePosition(node2));
			node1.setParent(node2);
			node1.setDistParent(dist);
			node2.setParent(node1);
			node2.setDistParent(dist);
			this.tree_2.setRoot(this.tree_2.getNode(maiorNivel).getId());
		}
		
	}
	
	/**
	 * Retorna a árvore construída.
	 * 
	 * @return árvore construída
	 */
	public Tree getTree() {
		return this.tree_2;
	}
	
	/**
	 * A match in either direction counts, so edges are undirected.
	 */
	private boolean existEdge (ArrayList<Edge> edges, int sour, int targ) {
		for (int i = 0; i < edges.size(); i++) {
			
			if (((edges.get(i).getSource() == sour) && (edges.get(i).getTarget() == targ))
					|| ((edges.get(i).getSource() == targ) && (edges.get(i).getTarget() == sour))) {
				return true;
			}
		}
		return false;
		
	}
	
    public void generateEdges() {
		
		ArrayList<Edge> edges = new ArrayList<Edge>();

		for (int i = 0; i < this.getTree().getSize(); i++) {
			ContentTree son = this.getTree().getNode(i);
			
			if (son != null) {

				float dis = son.getDistParent();

				ContentTree parent = son.getParent();	
				
				if (parent != null) {
					int sour = parent.getId();
					int targ = son.getId();
	
					// Skips the second edge of the mutual parent link made by adjustRoot.
					if (!existEdge(edges, sour, targ)) {
						edges.add(new Edge(sour, targ, dis));
					}
				}
			}

		}
		
		this.getTree().setEdges(edges);
	}
    
    
	public float[][] getDmatDivergence() {
		return dmatDivergence;
	}


	public void setDmatDivergence(float[][] dmatD) {
		this.dmatDivergence = dmatD;
	}
	
	public int getMinX() {
		return this.min_x;
	}
	
	public int getMinY() {
		return this.min_y;
	}

	public DistanceMatrix getDistanceMatrix() {
		return this.dmat;
	}
}
