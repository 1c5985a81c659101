/*
 * Builds the symbol layout for a scratch card from five themed sets of eight drawables each.
 * loadSymbols must run first, since it creates the Random and fills the sets that generateLayout
 * draws from. Calling it again appends five more sets.
 */
package com.special.scratchcard.logic;

import com.special.scratchcard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScratchCardGenerator {

    private Random random;
    private List<List<Integer>> layouts = new ArrayList<>();

    public void loadSymbols(){
        if (random==null)
            random = new Random();
        List<Integer> tree = new ArrayList<>();
        tree.add(R.drawable.tree_0);
        tree.add(R.drawable.tree_1);
        tree.add(R.drawable.tree_2);
        tree.add(R.drawable.tree_3);
        tree.add(R.drawable.tree_4);
        tree.add(R.drawable.tree_5);
        tree.add(R.drawable.tree_6);
        tree.add(R.drawable.tree_7);

        List<Integer> animal = new ArrayList<>();
        animal.add(R.drawable.animal_0);
        animal.add(R.drawable.animal_1);
        animal.add(R.drawable.animal_2);
        animal.add(R.drawable.animal_3);
        animal.add(R.drawable.animal_4);
        animal.add(R.drawable.animal_5);
        animal.add(R.drawable.animal_6);
        animal.add(R.drawable.animal_7);

        List<Integer> flower = new ArrayList<>();
        flower.add(R.drawable.flower_0);
        flower.add(R.drawable.flower_1);
        flower.add(R.drawable.flower_2);
        flower.add(R.drawable.flower_3);
        flower.add(R.drawable.flower_4);
        flower.add(R.drawable.flower_5);
        flower.add(R.drawable.flower_6);
        flower.add(R.drawable.flower_7);

        List<Integer> bottle = new ArrayList<>();
        bottle.add(R.drawable.bottle_0);
        bottle.add(R.drawable.bottle_1);
        bottle.add(R.drawable.bottle_2);
        bottle.add(R.drawable.bottle_3);
        bottle.add(R.drawable.bottle_4);
        bottle.add(R.drawable.bottle_5);
        bottle.add(R.drawable.bottle_6);
        bottle.add(R.drawable.bottle_7);

        List<Integer> car = new ArrayList<>();
        car.add(R.drawable.car_0);
        car.add(R.drawable.car_1);
        car.add(R.drawable.car_2);
        car.add(R.drawable.car_3);
        car.add(R.drawable.car_4);
        car.add(R.drawable.car_5);
        car.add(R.drawable.car_6);
        car.add(R.drawable.car_7);

        layouts.add(tree);
        layouts.add(animal);
        layouts.add(flower);
        layouts.add(bottle);
        layouts.add(car);
    }

    /**
     * Returns nine symbols: eight grid cells and a final entry that is always the set's first
     * symbol. count distinct cells, chosen at random, get that first symbol, and the rest get one
     * of symbols 1 to 7, which may repeat; for count 3 the picked cells might be 1, 4 and 6. A
     * count above 8 throws because nextInt is then given a bound of 0, and a negative count picks
     * no cells.
     */
    public List<Integer> generateLayout(int count){
        List<Integer> symbols = layouts.get(random.nextInt(layouts.size()));
        List<Integer> result = new ArrayList<>();
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < 8; i++) index.add(i);
        List<Integer> random = new ArrayList<>();
        for (int i = 0; i < count; i++){
            // Removing the drawn index from the pool keeps the chosen cells distinct.
            random.add(index.remove(this.random.nextInt(index.size())));
        }
        for (int i = 0; i < 8; i++){
            if (random.contains(i))
                result.add(symbols.get(0));
            else
                result.add(symbols.get(this.random.nextInt(7) + 1));
        }
        result.add(symbols.get(0));

        return result;
    }
}
